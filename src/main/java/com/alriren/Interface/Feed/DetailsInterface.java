/*
 * Callback passing a row position with a feed id, action and user type.
 */
package com.alriren.Interface.Feed;

public interface DetailsInterface {

    void itemDetails(int position, String feed_id, String action, String userType);

}
