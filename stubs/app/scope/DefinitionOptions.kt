// Stand-in for Koin's definition Options as the in-tree container names them: enableAll = created at
// start, enableAny = may override.
package app.scope

data class DefinitionOptions(var enableAll: Boolean = false, var enableAny: Boolean = false)
