/*
 * Callback for a group removal request that carries the row position, an option string and the
 * group name.
 */
package com.alriren.cometchat.interfac;

public interface DeleteGRPInterface {
    void deleteGRP(int position, String option, String grpName);
}
