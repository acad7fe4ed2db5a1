/*
 * Callback for a tap on an adapter row, given the tapped view and its position.
 */
package com.valtetec.photoframe.heartphotocut.listener;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View v, int pos);
}
