package io.dcloud.uts.json

/**
 * Marks a class whose toString() already is its JSON text; JSON.stringify writes that text as it is.
 */
interface JsonSelf
