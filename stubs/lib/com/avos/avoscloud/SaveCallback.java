// Stand-in for LeanCloud's save callback (not served on a registry).
package com.avos.avoscloud;

public abstract class SaveCallback {

    public abstract void done(AVException e);
}
