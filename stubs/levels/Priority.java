// Stand-in for the embedded transport's event priorities (no registry serves them).
package levels;

public enum Priority {
  DEFAULT,
  VERY_LOW,
  HIGHEST
}
