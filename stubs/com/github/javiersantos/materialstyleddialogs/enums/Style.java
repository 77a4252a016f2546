// Stand-in for MaterialStyledDialogs' Style enum (not served): only the style the app uses.
package com.github.javiersantos.materialstyleddialogs.enums;

public enum Style {
    HEADER_WITH_TITLE
}
