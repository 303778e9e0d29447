// Stand-in for the maker's permission library: answer of a permission request.
package com.youyi.yypermissionlibrary.SDK;

public interface OnPerListener {
    void result(boolean isOpen, String info);
}
