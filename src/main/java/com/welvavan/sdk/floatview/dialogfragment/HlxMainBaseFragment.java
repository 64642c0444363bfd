package com.welvavan.sdk.floatview.dialogfragment;

import android.support.v4.app.DialogFragment;

/**
 * The base of the SDK's dialogs.
 */
public class HlxMainBaseFragment extends DialogFragment {
}
