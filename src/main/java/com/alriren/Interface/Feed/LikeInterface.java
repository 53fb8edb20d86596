/*
 * Callback contract that reports a click on a feed item by position.
 */
package com.alriren.Interface.Feed;

public interface LikeInterface {

    void itemClick(int position);

}
