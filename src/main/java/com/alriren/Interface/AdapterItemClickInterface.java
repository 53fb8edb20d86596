/*
 * Callback contract that reports a clicked list item by its position.
 */
package com.alriren.Interface;

public interface AdapterItemClickInterface {
    void itemClick(int position);

}
