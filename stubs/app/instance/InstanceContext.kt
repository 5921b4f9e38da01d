// Stand-in for Koin's InstanceContext as the in-tree container names it: the scope and parameters of
// one resolution.
package app.instance

import app.scope2.Scope
import definitionparams.ParameterValues

class InstanceContext(val scope: Scope, val parameters: ParameterValues = ParameterValues())
