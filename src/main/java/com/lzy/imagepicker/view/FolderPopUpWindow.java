/*
 * The picker's folder list popup. The grid keeps a field of this type but never opens it, so it has
 * no members.
 */
package com.lzy.imagepicker.view;

public class FolderPopUpWindow {
}
