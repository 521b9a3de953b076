/*
 * Stand-in for the absolute layout library that ExpressionDialog was drawn with, which no package
 * registry serves. Written from its callers in this project: each component sits at its
 * XYConstraints inside the container's insets; setWidth and setHeight fix the preferred size.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

public class XYLayout implements LayoutManager2 {
  private final Map<Component, XYConstraints> constraints = new HashMap<>();
  private int width = -1;
  private int height = -1;

  public void setWidth(int width) {
    this.width = width;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void addLayoutComponent(Component comp, Object constraint) {
    if (constraint instanceof XYConstraints) {
      constraints.put(comp, (XYConstraints) constraint);
    }
  }

  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
    constraints.remove(comp);
  }

  private Rectangle bounds(Component comp) {
    XYConstraints c = constraints.getOrDefault(comp, new XYConstraints(0, 0, -1, -1));
    Dimension pref = comp.getPreferredSize();
    return new Rectangle(c.x, c.y, c.width < 0 ? pref.width : c.width,
        c.height < 0 ? pref.height : c.height);
  }

  public Dimension preferredLayoutSize(Container parent) {
    Rectangle all = new Rectangle();
    for (Component comp : parent.getComponents()) {
      all = all.union(bounds(comp));
    }
    Insets in = parent.getInsets();
    return new Dimension((width < 0 ? all.x + all.width : width) + in.left + in.right,
        (height < 0 ? all.y + all.height : height) + in.top + in.bottom);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  public Dimension maximumLayoutSize(Container parent) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public void layoutContainer(Container parent) {
    Insets in = parent.getInsets();
    for (Component comp : parent.getComponents()) {
      Rectangle r = bounds(comp);
      comp.setBounds(in.left + r.x, in.top + r.y, r.width, r.height);
    }
  }

  public float getLayoutAlignmentX(Container parent) {
    return 0.5f;
  }

  public float getLayoutAlignmentY(Container parent) {
    return 0.5f;
  }

  public void invalidateLayout(Container parent) {
  }
}
