/*
 * Shared holder of a dialog and the context that builds it.
 */
package com.elsavia.giftdaily.view.dialog;

import android.app.Dialog;
import android.content.Context;

public abstract class BaseDialog {
    protected Dialog dialog;
    protected Context context;
}
