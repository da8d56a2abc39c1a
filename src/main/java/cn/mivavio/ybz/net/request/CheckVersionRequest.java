/*
 * Version-check body: the base session and version fields plus a position.
 */
package cn.mivavio.ybz.net.request;

public class CheckVersionRequest extends BaseRequestData {
    public long position;

    public void setPosition(long position) {
        this.position = position;
    }
}
