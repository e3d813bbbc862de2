/*
 * Callback taking a view and its row position, stored by BaseListAdapter.
 */
package com.brivabex.pbengineertool.views.listview;

import android.view.View;

public interface OnCustomListener {

    void onCustomerListener(View view, int position);


}
