// Stand-in for the maker's view SDK: the signing keys known to the signature check.
package com.youyi.yyviewsdklibrary;

public enum SignEnum {
    cyvidor
}
