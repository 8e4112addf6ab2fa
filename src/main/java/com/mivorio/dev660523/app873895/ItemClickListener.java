/*
 * Callback that receives the position of an item that was clicked.
 */
package com.mivorio.dev660523.app873895;

public interface ItemClickListener {
    void onItemClick(int position);
}
