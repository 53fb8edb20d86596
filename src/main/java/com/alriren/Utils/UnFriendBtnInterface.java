package com.alriren.Utils;

public interface UnFriendBtnInterface {

    void unFriendRequest(int position);

}
