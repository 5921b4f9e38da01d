/*
 * Another InteractionMetadata2Options subtype with no added fields, so all its behaviour is
 * inherited.
 */
package com.sylavik.entities.interactions.two_options

class InteractionMetadataYesNo: InteractionMetadata2Options()
