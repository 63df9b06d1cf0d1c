package com.daltario.attendance.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A closed route polygon: the last vertex joins the first. Built with
 * Polygon.Builder().addVertex(..).build().
 */
public class Polygon {

	private final List<Point> vertices;

	private Polygon(List<Point> vertices) {
		this.vertices = vertices;
	}

	public static Builder Builder() {
		return new Builder();
	}

	/**
	 * Even-odd ray casting: counts the sides crossed by a ray from the point towards +x. A point
	 * exactly on a side may count as inside or outside.
	 */
	public boolean contains(Point point) {
		boolean inside = false;
		int n = vertices.size();
		for (int i = 0, j = n - 1; i < n; j = i++) {
			Point a = vertices.get(i);
			Point b = vertices.get(j);
			if ((a.y > point.y) != (b.y > point.y)
					&& point.x < (b.x - a.x) * (point.y - a.y) / (b.y - a.y) + a.x) {
				inside = !inside;
			}
		}
		return inside;
	}

	public static class Builder {

		private final List<Point> vertices = new ArrayList<Point>();

		public Builder addVertex(Point point) {
			vertices.add(point);
			return this;
		}

		public Polygon build() {
			return new Polygon(vertices);
		}
	}
}
