/*
 * Groups definitions under a qualifier and releases their instances when a scope closes.
 */
package app.scope2

import app.instance.InstanceContext
import app.qualifier.Qualifier
import app.scope.Definition

class ScopeDefinition(val qualifier: Qualifier?) {
	val definitions = HashSet<Definition<*>>()

	fun close(instance: Scope) {
		for (definition in definitions) {
			// Definitions without an instance factory are skipped.
			definition.instanceFactory?.release(InstanceContext(scope = instance))
		}
	}

	override fun equals(other: Any?): Boolean {
		// Two definitions with the same qualifier are equal whatever their sets hold.
		return this === other || (other is ScopeDefinition && qualifier == other.qualifier)
	}

	override fun hashCode(): Int {
		return qualifier.hashCode()
	}

	override fun toString(): String {
		return "ScopeDefinition(qualifier=$qualifier)"
	}
}
