/*
 * Holds a set of definitions under an optional qualifier, and each createInstance call copies them
 * into a new ScopeDefinition.
 */
package app.di2

import app.qualifier.Qualifier
import app.scope.Definition
import app.scope2.ScopeDefinition

class Scope(
        val definitions: HashSet<Definition<*>>,
        val qualifier: Qualifier?
) {

    fun createInstance(): ScopeDefinition {
        val instance = ScopeDefinition(qualifier)
        instance.definitions.addAll(definitions)
        return instance
    }

    override fun toString(): String {
        return "Scope['$qualifier']"
    }

    /**
     * Only the qualifier decides equality and hashCode, so Scopes with the same qualifier are
     * equal whatever their definitions.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Scope) return false

        if (qualifier != other.qualifier) return false

        return true
    }

    override fun hashCode(): Int {
        var result = qualifier?.hashCode() ?: 0
        return result
    }
}
