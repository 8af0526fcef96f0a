#!/usr/bin/env bash
# Build step run by pom.xml (generate-sources): unpacks each AAR, puts its classes where javac and
# surefire see them, compiles the AARs' and the app's resources with Debian's aapt2, and links them
# against framework-res.apk into target/res/resources.ap_ and target/generated-sources/r (R.java).
# The first commit's androidx/recyclerview/R.java keeps its numbers through a stable-ids file.
set -euo pipefail
T=target; O=$T/res; G=$T/generated-sources/r
APP=com.sydedor.effect.lightroom.video.editor.app
rm -rf "$O" "$G"; mkdir -p "$O/flat" "$G" "$T/classes"
libs=(); pkgs=()
for a in "$T"/aars/*.aar; do
  n=$(basename "$a" .aar); d=$T/aars/$n
  rm -rf "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$O/flat/$n.zip"
    libs+=(-R "$O/flat/$n.zip")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != androidx.recyclerview ] && pkgs+=("$p")
done
aapt2 compile --dir src/main/res -o "$O/flat/app.zip"
# One line per attr, dimen and id of the first commit's androidx/recyclerview/R.java.
awk -v app="$APP" '/static final class/ {t=$5} /public static final int [a-z_A-Z]+ = 0x/ && t!="styleable" {
  gsub(";", ""); print app ":" t "/" $5 " = " $7 }' src/main/java/androidx/recyclerview/R.java > "$O/stable-ids.txt"
aapt2 link -o "$O/resources.ap_" -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml --java "$G" --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" --stable-ids "$O/stable-ids.txt" \
  "${libs[@]}" -R "$O/flat/app.zip"
