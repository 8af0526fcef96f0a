/*
 * Shows modal, non-cancelable AlertDialogs for a generic message, an app update prompt, a missing
 * connection, notification permission and server maintenance, plus a short toast. Every dialog
 * method first calls dismissAlertDialog and then stores the new dialog in the single
 * materialDialog field, so one instance shows at most one of its dialogs at a time. Button taps
 * dismiss the dialog and then call a caller-supplied listener, open the store or system settings,
 * or finish the activity. Button colors are applied after show(), and every method prints and
 * swallows exceptions, so callers never receive an error.
 */
package com.sydedor.effect.lightroom.video.editor.app.Utility.alert_dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.sydedor.effect.lightroom.video.editor.app.R;
import com.sydedor.effect.lightroom.video.editor.app.Utility.ChangeConstants;
import com.sydedor.effect.lightroom.video.editor.app.Utility.Constant;
import com.sydedor.effect.lightroom.video.editor.app.Utility.asynchttptask.OnServerMaintenanceClickListener;

public class AlertDialogManager {
    /**
     * Dialog currently owned by this instance; null when nothing has been shown or after
     * dismissAlertDialog, and replaced by each show method.
     */
    private AlertDialog materialDialog;

    public void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing()) {
                    materialDialog.dismiss();
                }
                // cancel runs even after dismiss, and the field is then cleared so the next show
                // method starts from null and the old dialog, with its activity, is no longer
                // referenced.
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception from building or showing the toast is printed and swallowed, so it never
     * reaches the caller.
     */
    public void showAlertToast(Context mContext, String message) {
        try {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAlertDialog(Activity mContext, String title, String message, final OnAlertDialogCloseListener onAlertDialogCloseListener) {
        try {
            // Closes whatever dialog this instance still shows before building the new one; every
            // other show method does the same.
            this.dismissAlertDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(title);
            builder.setMessage(message);
            // Non-cancelable: back press and outside taps do nothing, so the listener can only be
            // reached through the Ok button.
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", (dialog, which) -> {
                try {
                    if(dialog != null) {
                        dialog.dismiss();
                    }
                    // The listener is optional and runs after the dialog has been dismissed.
                    if (onAlertDialogCloseListener != null) {
                        onAlertDialogCloseListener.onDialogCloseClick();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            materialDialog = builder.create();
            materialDialog.show();
            // AlertDialog buttons exist only once the dialog is shown, so their colors can only be
            // set after show().
            materialDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.colorButtonPositive));
            materialDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.colorButtonNegative));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Update dismisses and opens the store listing for this app's own package through
     * ChangeConstants.openMarketLink; Cancel only dismisses and leaves the activity running.
     */
    public void updateAPKDialog(Activity mContext) {
        try {
            this.dismissAlertDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(R.string.title_app_update);
            builder.setMessage(R.string.msg_app_update);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.btn_update, (dialog, which) -> {
                try {
                    if(dialog != null) {
                        dialog.dismiss();
                    }
                    ChangeConstants.openMarketLink(mContext, mContext.getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            builder.setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
                try {
                    if(dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            materialDialog = builder.create();
            materialDialog.show();
            materialDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.colorButtonPositive));
            materialDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.colorButtonNegative));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Settings opens the system settings screen for a result; Cancel dismisses and, only when
     * isActivityClose is true, also finishes the activity.
     */
    public void showNoInternetSettingDialog(Activity mContext, boolean isActivityClose) {
        try {
            this.dismissAlertDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(R.string.title_connection);
            builder.setMessage(R.string.msg_connection_not_available);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.btn_setting, (dialog, which) -> {
                try {
                    if(dialog != null) {
                        dialog.dismiss();
                    }
                    // The launch is posted through runOnUiThread, and its result returns to the
                    // activity's onActivityResult with request code 362, which the caller has to
                    // match.
                    mContext.runOnUiThread(() -> {
                        Intent l_Intent = new Intent(Settings.ACTION_SETTINGS);
                        mContext.startActivityForResult(l_Intent, 362);
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
            builder.setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
                try {
                    if(dialog != null) {
                        dialog.dismiss();
                    }
                    if(isActivityClose) {
                        mContext.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            materialDialog = builder.create();
            materialDialog.show();
            materialDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.colorButtonPositive));
            materialDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.colorButtonNegative));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Allow does not request the permission directly; it sends the user to this app's details page
     * in system settings, where notifications are switched on by hand, while Deny only dismisses.
     */
    public void showNotificationPermissionDialog(Activity mContext) {
        try {
            this.dismissAlertDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

            // The string resource should hold a format placeholder that receives the app name;
            // String.format ignores the extra argument if it has none.
            builder.setMessage(String.format(mContext.getString(R.string.msg_allow_permission_notification), mContext.getString(R.string.app_name)));
            builder.setCancelable(false);

            // Allow Button
            builder.setPositiveButton(R.string.btn_allow, (dialog, id) -> {
                try {
                    if(dialog != null) {
                        dialog.dismiss();
                    }
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A package URI built from this app's own package name targets its details
                    // screen; the result returns with request code Constant.READ_WRITE_PERMISSION.
                    Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                    intent.setData(uri);
                    mContext.startActivityForResult(intent, Constant.READ_WRITE_PERMISSION);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // Deny Button
            builder.setNegativeButton(R.string.btn_deny, (dialog, id) -> {
                try {
                    if(dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            materialDialog = builder.create();
            materialDialog.show();
            materialDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.colorButtonPositive));
            materialDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.colorButtonNegative));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The positive button (btn_try_later) calls onClickTryLater and the negative one
     * (btn_try_again) calls onClickTryAgain; with a null listener both buttons only dismiss.
     */
    public void showServerMaintenanceDialog(Activity mContext, final OnServerMaintenanceClickListener onServerMaintenanceClickListener) {
        try {
            this.dismissAlertDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(mContext.getString(R.string.title_server_maintenance));
            builder.setMessage(mContext.getString(R.string.msg_server_maintenance));
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.btn_try_later, (dialog, which) -> {
                try {
                    if(dialog != null) {
                        dialog.dismiss();
                    }
                    if (onServerMaintenanceClickListener != null) {
                        onServerMaintenanceClickListener.onClickTryLater();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            builder.setNegativeButton(R.string.btn_try_again, (dialog, which) -> {
                try {
                    if(dialog != null) {
                        dialog.dismiss();
                    }
                    if (onServerMaintenanceClickListener != null) {
                        onServerMaintenanceClickListener.onClickTryAgain();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            materialDialog = builder.create();
            materialDialog.show();
            materialDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.colorButtonPositive));
            materialDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.colorButtonNegative));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
