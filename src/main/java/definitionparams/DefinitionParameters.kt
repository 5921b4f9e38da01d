/*
 * Builds ParameterValues holders, either empty or from up to five values; a sixth argument throws
 * IllegalStateException before any holder is created.
 */
package definitionparams

/**
 * Empty Parameters
 * Can be used in case of default parameters
 */
fun emptyParameters(): ParameterValues = ParameterValues()

/**
 * Parameters holder
 *
 * ex: parametersOf(SomeClass("p1"),SomeClass("p2"))
 *
 * @param parameters - parameter values, at most 5
 */
fun parametersOf(vararg parameters: Any?): ParameterValues {
    if (parameters.size>5){
        throw IllegalStateException("Can't build DefinitionParameters for more than ${5} arguments")
    }
    return ParameterValues(*parameters)
}
