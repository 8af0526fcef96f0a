/* Stand-in for the Lassi media picker (Lassi), which is not served here. */
package com.lassi.presentation.builder;

import android.content.Context;
import android.content.Intent;

import com.lassi.domain.media.LassiOption;
import com.lassi.domain.media.MediaType;

/** Builds the Intent of the picker screen; the colours are not used by this plain picker. */
public class Lassi {
    private final Context context;
    private long maxTime = Long.MAX_VALUE;
    private int maxCount = 1;

    public Lassi(Context context) {
        this.context = context;
    }

    public Lassi with(LassiOption option) {
        return this;
    }

    public Lassi setMediaType(MediaType mediaType) {
        return this;
    }

    /** Longest video offered, in seconds. */
    public Lassi setMaxTime(long seconds) {
        maxTime = seconds;
        return this;
    }

    public Lassi setMaxCount(int count) {
        maxCount = count;
        return this;
    }

    public Lassi setStatusBarColor(int color) {
        return this;
    }

    public Lassi setToolbarResourceColor(int color) {
        return this;
    }

    public Lassi setProgressBarColor(int color) {
        return this;
    }

    public Intent build() {
        return new Intent(context, LassiPickerActivity.class)
                .putExtra(LassiPickerActivity.MAX_TIME, maxTime)
                .putExtra(LassiPickerActivity.MAX_COUNT, maxCount);
    }
}
