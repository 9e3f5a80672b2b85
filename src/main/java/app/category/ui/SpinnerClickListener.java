/*
 * Click handler for the category menu with two actions chosen by kind. Kind 0 opens a color dialog
 * through ColorDialogHelper with a NoteCallbacks callback and registers the dialog with a handler
 * that runs when the activity is destroyed. Any other kind starts the category manager screen in
 * this app's own package, with a shared-element transition from a view inside the menu.
 */
package app.category.ui;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.view.View;


import androidx.lifecycle.f0_2;

import app.di.util.AccountUtils;
import app.drawable.UiUtils;
import app.flow2.NoteCallbacks;
import app.ui2.ColorDialogHelper;

import com.motorola.journal.manager.NoteManagerActivity;

import androidx.appcompat.app.AlertDialog;

import kotlin.Lazy;

import android.app.ActivityOptions;

import contexts.ContextHolder;

public final class SpinnerClickListener implements View.OnClickListener {
    public final int kind;
    public final NoteMenuHelper host;

    public SpinnerClickListener(NoteMenuHelper helper, int kind) {
        this.kind = kind;
        this.host = helper;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        NoteMenuHelper helper = this.host;
        switch (kind) {
            case 0:
            {
                AccountUtils.checkNotNullParameter(helper, "this$0");
                Lazy model = ColorDialogHelper.model$delegate;
                NoteCallbacks callback = new NoteCallbacks(3, helper);
                NoteManagerActivity activity = helper.activity;
                AlertDialog dialog = ColorDialogHelper.showColorDialog(activity, callback);
                // The dialog is handed to a destroy hook on the activity, so it is handled when
                // the activity goes away.
                UiUtils.runOnDestroy(activity, new f0_2(8, dialog));
                break;
            }
            default:
            {
                AccountUtils.checkNotNullParameter(helper, "this$0");
                // The intent is resolved by its action string; setPackage below limits resolution
                // to the package found here.
                Intent packageName = new Intent("com.motorola.journal.category.manager");
                NoteManagerActivity activity = helper.activity;
                String pkg = null;
                // Gets a Context from whatever the helper holds: holders, views and both fragment
                // types are unwrapped, and anything else is used as the Context itself.
                if (activity != null) {
                    Context context;
                    if ((Object) activity instanceof ContextHolder) {
                        context = ((ContextHolder) (Object) activity).context;
                    } else if ((Object) activity instanceof View) {
                        context = ((View) (Object) activity).getContext();
                        AccountUtils.checkNotNullExpressionValue(context, "getContext(...)");
                    } else if ((Object) activity instanceof androidx.fragment.app.Fragment) {
                        context = ((androidx.fragment.app.Fragment) (Object) activity).requireContext();
                    } else if ((Object) activity instanceof Fragment) {
                        context = ((Fragment) (Object) activity).getContext();
                        AccountUtils.checkNotNullExpressionValue(context, "getContext(...)");
                    } else {
                        context = activity;
                    }
                    if (context != null) {
                        pkg = context.getPackageName();
                    }
                }
                // If no package was found, pkg stays null and the intent is not restricted to a
                // package.
                packageName.setPackage(pkg);
                // The "Classification" name pairs the menu view with the view on the started
                // screen that has the same transition name.
                activity.startActivity(packageName, ActivityOptions.makeSceneTransitionAnimation(activity, helper.menuView.findViewById(2131296626), "Classification").toBundle());
            }
        }
    }
}
