// Stand-in for sugaredlistanimations' SpeedScrollListener: the same plain scroll-listener base as a_2.
package com.cuubonandroid.sugaredlistanimations;

public abstract class SpeedScrollListener extends a_2 {
}
