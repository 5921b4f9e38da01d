package app.analysis.entries

import app.analysis.AnalysisEntry

/** A stored step whose type is missing or not known. */
class UnknownEntry : AnalysisEntry()
