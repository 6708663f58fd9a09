/*
 * Request names that EvrivoService appends to its package prefix to match actions.
 */
package com.evrivo.italian_swedish.compact.remote;

enum RequestAction {

    GET_INFO,
    GET_ALL_INFO,
    GET_ARTICLE,
    GET_ARTICLE_NAME,
    FIND_ARTICLES;

}
