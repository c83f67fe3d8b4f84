package com.galnotra.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;
import android.widget.TextView;

/**
 * Builds and styles the SDK's alert dialogs.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    public static AlertDialog.Builder createBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * Gives the dialog's buttons the SDK's colour (or the given one) once it shows.
     */
    public static void styleDialog(final AlertDialog dialog, final Integer buttonColor) {
        if (dialog == null) {
            return;
        }
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                int color = buttonColor == null ? Color.parseColor("#FF2F80ED") : buttonColor;
                for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                    Button button = dialog.getButton(which);
                    if (button != null) {
                        button.setTextColor(color);
                    }
                }
            }
        });
    }

    /**
     * The string resource named for the region (abroad or domestic), found by name; empty when missing.
     */
    public static String getRegionString(Context context, boolean isAbroad, String abroadName, String domesticName) {
        int id = context.getResources().getIdentifier(isAbroad ? abroadName : domesticName, "string",
                context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    public static void setEndDrawable(TextView view, int drawableRes) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
    }
}
