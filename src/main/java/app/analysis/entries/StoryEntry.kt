/*
 * A story-progress step that carries no answer beyond its shared fields.
 */
package app.analysis.entries

import app.analysis.AnalysisEntry

class StoryEntry(baeName: String? = null, chapter: String? = null, entry: String? = null, type: String? = null) :
    AnalysisEntry(baeName, chapter, entry, type)
