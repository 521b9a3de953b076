/*
 * Stand-in for the absolute layout library that ExpressionDialog was drawn with, which no package
 * registry serves. Written from its callers in this project: a component's position and size, where
 * a width or height of -1 means the component's preferred one.
 */
package com.borland.jbcl.layout;

public class XYConstraints {
  int x;
  int y;
  int width;
  int height;

  public XYConstraints(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }
}
