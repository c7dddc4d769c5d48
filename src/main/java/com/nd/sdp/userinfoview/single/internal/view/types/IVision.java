/*
 * Lets a view store and expose its accessibility setting and its spoken vision text.
 */
package com.nd.sdp.userinfoview.single.internal.view.types;

public interface IVision {

    void setVisionAccessibility(int accessibility);

    void setVisionContent(String content);

    String getVisionContent();
}
