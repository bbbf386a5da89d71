package me.andy.mvvmhabit.base;

import android.app.Activity;
import android.app.ProgressDialog;

/** Stand-in for the MVVM framework's base activity. */
public class BaseActivity<V, VM> extends Activity {
    private ProgressDialog dialog;

    public void showDialog(String title) {
        dialog = ProgressDialog.show(this, null, title);
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
