/*
 * Plain fields with no behaviour, package-private, so only code in this package fills and reads
 * them.
 */
package com.evrivo.italian_swedish.compact.remote;

/**
 * What ServiceHandler reports about one dictionary of the bundle.
 */
final class DictionaryInfo {
    String action;
    String author;
    int countArticles;
    int dictId;
    String dictName;
    String direction;
    String shortName;
    String version;
    String webUrl;
}
