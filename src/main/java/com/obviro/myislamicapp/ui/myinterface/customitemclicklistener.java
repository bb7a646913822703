/*
 * Callback that receives the clicked View and its int position.
 */
package com.obviro.myislamicapp.ui.myinterface;

import android.view.View;

public interface customitemclicklistener {
    void onItemClick(View view, int position);
}
