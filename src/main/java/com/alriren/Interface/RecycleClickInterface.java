/*
 * Callback contract that reports a tapped cell of a recycler list by position.
 */
package com.alriren.Interface;

public interface RecycleClickInterface {

    void recycleCellClick(int position);

}
