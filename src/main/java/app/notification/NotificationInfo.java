/*
 * Plain holder of a notification's package name, content and title; toString prints the title
 * under the label name.
 */
package app.notification;

/**
 * 通知栏消息
 */
public class NotificationInfo {
    public String pkgName;//包名
    public String content;//消息内容
    public String title;//消息标题

    @Override
    public String toString() {
        return "NotificationInfo{" +
                "pkgName='" + pkgName + '\'' +
                ", content='" + content + '\'' +
                ", name='" + title + '\'' +
                '}';
    }
}
