// Stand-in for the Facebook SDK's CallbackManager (Facebook sign-in): routes activity results to Facebook log-in callbacks.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
