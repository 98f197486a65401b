// Stand-in: no served koalaplot version has io.github.koalaplot.core.xygraph.AxisLabelScope.
package io.github.koalaplot.core.xygraph

interface AxisLabelScope<T>
