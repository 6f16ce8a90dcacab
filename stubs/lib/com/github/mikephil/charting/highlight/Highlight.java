// Stand-in for MPAndroidChart's Highlight (the library is not served by any registry here).
package com.github.mikephil.charting.highlight;

public class Highlight {
}
