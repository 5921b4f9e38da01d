// Stand-in for Koin's Qualifier (StringQualifier) as the in-tree container names it.
package app.qualifier

data class Qualifier(val value: String) {
    override fun toString() = value
}
