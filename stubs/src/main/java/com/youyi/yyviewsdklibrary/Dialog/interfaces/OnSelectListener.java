// Stand-in for the maker's view SDK: callback of the pop-up list.
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
