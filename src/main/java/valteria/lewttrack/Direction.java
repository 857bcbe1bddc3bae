/*
 * Names the four horizontal compass directions a tracker arm can point along.
 */
package valteria.lewttrack;

public enum Direction {

    North,
    South,
    East,
    West;

}
