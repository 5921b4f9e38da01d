// Stand-in for Koin's InstanceContext as the in-tree container names it: the scope and parameters of
// one resolution.
package app.instance

import app.scope2.a_2
import definitionparams.ParameterValues

class InstanceContext(val scope: a_2, val parameters: ParameterValues = ParameterValues())
