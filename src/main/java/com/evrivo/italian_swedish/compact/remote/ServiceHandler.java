/*
 * Carries out remote requests on the service's background looper and answers each one with a
 * broadcast to the response action derived from the request. message.what selects the work: 1
 * describes the default dictionary and its reverse, 2 translates an article, 3 sends an error, 4
 * returns an article's headword, and 5 returns the article ids for a word. Cases 2, 4 and 5 first
 * pick a dictionary with findDictionary and store it in service.dictionary, which
 * ServiceTranslation then reads. Error codes: 1 is a bad request or index, 2 is a lookup or engine
 * failure, 3 comes from EvrivoService, and 4 means not found, with suggestions attached.
 */
package com.evrivo.italian_swedish.compact.remote;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrivo.engine.IDictionaryInfo;
import com.evrivo.engine.sldExceptionInternal;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.italian_swedish.compact.ClientState;
import com.evrivo.italian_swedish.compact.Dictionary;
import com.evrivo.italian_swedish.compact.Direction;
import com.evrivo.italian_swedish.compact.Language;
import com.evrivo.italian_swedish.compact.WordItem;

import java.util.ArrayList;
import java.util.HashMap;

final class ServiceHandler extends Handler {
    /**
     * usedDefaultDictionary is reset at the start of every message and set only by
     * findDictionary's fallback. hasError is set by the engine exception handlers within the
     * current case.
     */
    boolean usedDefaultDictionary, hasError;
    final EvrivoService service;

    public ServiceHandler(EvrivoService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    /**
     * dictId wins when it is not -1. Otherwise a direction such as "A-B" is split on '-' into two
     * English language names. Anything that does not yield a dictionary, including a direction
     * with one or three parts, falls back to the default dictionary and sets the flag.
     */
    private Dictionary findDictionary(int dictId, String direction) {
        Dictionary dictionary = null;
        if(dictId != -1)
            dictionary = service.engineBundle.getDictionaryById(dictId);
        else if(direction != null) {
            String[] parts = direction.split("-");
            if(parts.length == 2) {
                dictionary = service.engineBundle.getDictionaryByDirection(
                        new Direction(
                                Language.fromEnglishName(parts[0]).getId(), Language.fromEnglishName(parts[1]).getId()));
            }
        }

        // use default dictionary if not found
        if(dictionary == null) {
            dictionary = service.engineBundle.getDefaultDictionary();
            usedDefaultDictionary = true;
        }
        return dictionary;
    }

    /**
     * Must run after findDictionary in the same message, since the flag it reads is set there.
     * After a fallback the word is found with searchWord; otherwise it is looked up with
     * getWordItem in the chosen dictionary.
     */
    private WordItem findWord(String word, int articleId) {
        return usedDefaultDictionary ? service.dictionary.searchWord(word, articleId) : service.dictionary.getWordItem(word, articleId, true);
    }

    /**
     * Copies descriptive texts from the engine info in the requested interface language, plus the
     * id, direction code, word count and version.
     */
    private static DictionaryInfo buildDictionaryInfo(Dictionary dictionary, int language) {
        DictionaryInfo info = new DictionaryInfo();
        IDictionaryInfo engineInfo = dictionary.getInfo();
        info.action = "com.evrivo.italian_swedish.compact";
        info.author = engineInfo.getText(language, 9);
        info.dictId = engineInfo.getDictID();
        info.dictName = engineInfo.getText(language, 2);
        info.direction = dictionary.getDirection().getFullCode();
        info.countArticles = engineInfo.getNumberOfWords();
        info.shortName = engineInfo.getText(language, 3);
        info.version = dictionary.getVersion();
        info.webUrl = engineInfo.getText(language, 10);
        return info;
    }

    /**
     * Errors are queued back onto this handler as what 3, with the already mapped response action
     * in obj, so the error broadcast goes out after the current message returns.
     */
    private void sendError(String action, int errorCode) {
        Message msg = Message.obtain(this, 3, errorCode, 0, action);
        sendMessage(msg);
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);

        int dictId = message.getData().getInt("dictId");
        String direction = message.getData().getString("dir");
        int articleId = message.getData().getInt("wordId");
        String word = message.getData().getString("word");
        // Only request messages carry an action in their data; for case 3 this yields null, and
        // the action comes from message.obj instead.
        String action = EvrivoService.responseAction(message.getData().getString("action"));
        usedDefaultDictionary = false;

        switch(message.what) {
            case 1:
                String language = (String)message.obj;
                // A missing language defaults to "en".
                int currentLanguage = Language.fromIsoCode(language == null ? "en" : language).getId();
                service.dictionary = service.engineBundle.getDefaultDictionary();

                HashMap map = new HashMap(2);
                // Key suffix .1 is the default dictionary and .2 is its reverse, added only when
                // one exists. The names array lists whichever keys are present, in HashMap order.
                map.put("com.evrivo.italian_swedish.compact.1", buildDictionaryInfo(service.dictionary, currentLanguage));
                if(service.dictionary.hasReverseDictionary())
                    map.put("com.evrivo.italian_swedish.compact.2",
                            buildDictionaryInfo(service.dictionary.getReverseDictionary(), currentLanguage));

                Intent info = new Intent(action);
                info.putExtra("names", (String[])map.keySet().toArray(new String[map.keySet().size()]));
                for(Object o : map.keySet()) {
                    String key = (String)o;
                    DictionaryInfo dictInfo = (DictionaryInfo)map.get(key);
                    Bundle b = new Bundle();
                    b.putString("action", dictInfo.action);
                    b.putInt("dictId", dictInfo.dictId);
                    b.putString("dictName", dictInfo.dictName);
                    b.putString("shortName", dictInfo.shortName);
                    b.putString("author", dictInfo.author);
                    b.putString("webUrl", dictInfo.webUrl);
                    b.putString("version", dictInfo.version);
                    b.putInt("countArticles", dictInfo.countArticles);
                    b.putString("dir", dictInfo.direction);
                    info.putExtra(key, b);
                }

                service.sendBroadcast(info);
                break;

            case 2:
                String type = message.getData().getString("type");
                // A request is valid only for text/plain or text/html and only with a word or an
                // article id. For example, type text/xml, or neither a word nor an id, returns
                // error 1.
                boolean requestValid = (type != null && (type.equals("text/plain") || type.equals("text/html"))) && (word != null || articleId != -1);
                if(!requestValid) {
                    sendError(action, 1);
                    return;
                }

                service.dictionary = findDictionary(dictId, direction);
                // Evaluated as (0 <= id < word count) or id == -1, where -1 means look up by word.
                // With 500 words, id 499 passes and id 500 gives error 1.
                if(articleId < service.dictionary.getWordCount() && articleId >= 0 || articleId == -1) {
                    word = (word != null) ? word.trim() : word;
                    WordItem wordItem = findWord(word, articleId);
                    if(wordItem == null) {
                        sendError(action, 2);
                        return;
                    } else {
                        // After a fallback, service.dictionary is pointed at the dictionary the
                        // found word belongs to, so the article ids and the translation use that
                        // dictionary.
                        if(usedDefaultDictionary)
                            // back-link requested word to dictionary used
                            service.dictionary = service.engineBundle.getDictionaryById(wordItem.getDictionaryId());
                    }

                    hasError = false;
                    // A word item with no id and no link means the word is absent. The reply then
                    // carries error 4 with up to ten similar words instead of article text, or
                    // error 2 if the engine throws.
                    if(wordItem.getWordId() == -1 && wordItem.getLink() == null) {
                        // word_was_not_found
                        try {
                            Dictionary otherDict = service.dictionary.getSimilarWords(wordItem.getWord(), 10);
                            int count = otherDict.getWordCount();
                            ArrayList<String> wordsResult = new ArrayList<String>(count);
                            for(int j = 0; j < count; j++)
                                wordsResult.add(otherDict.getWord(j));
                            Intent infoWords = new Intent(action);
                            infoWords.putExtra("error", Integer.toString(4));
                            infoWords.putStringArrayListExtra("data", wordsResult);
                            service.sendBroadcast(infoWords);
                        } catch(sldExceptionResource sldExceptionResource) {
                            hasError = true;
                        } catch(sldExceptionInternal sldExceptionInternal) {
                            hasError = true;
                        }
                        if(hasError) {
                            sendError(action, 2);
                        }
                        return;
                    } else {
                        // Marks the lookup as external and makes it ClientState's current word
                        // before any translation runs.
                        wordItem.resetForHistory();
                        ClientState.setExternalRequest(true);
                        ClientState.setCurrentWord(wordItem);
                    }

                    ArrayList articleIds = service.dictionary.getArticleIds(wordItem);
                    ArrayList<String> data = new ArrayList<String>(articleIds.size());

                    // Each article id is translated in turn and its text is read from
                    // ClientState.translation right after, so the read must stay after translate.
                    // Any engine exception aborts with error 2, and no partial list is sent.
                    if(!wordItem.isPhrase()) {
                        for(Object o : articleIds) {
                            int id = (Integer)o;
                            try {
                                service.dictionary.translate(id);
                            } catch(sldExceptionResource sldExceptionResource) {
                                hasError = true;
                            } catch(sldExceptionInternal sldExceptionInternal) {
                                hasError = true;
                            }
                            if(hasError) {
                                sendError(action, 2);
                                return;
                            }
                            data.add(type.equals("text/plain") ? ClientState.translation.getPlainText().toString() : ClientState.translation.getHtmlText().toString());
                        }
                    }else {
                        // A phrase is translated as one item through ServiceTranslation, which
                        // reads the service.dictionary chosen above.
                        data.add(service.translation.translate(wordItem));
                    }
                    Intent infoArticle = new Intent(action);
                    infoArticle.putStringArrayListExtra("data", data);
                    service.sendBroadcast(infoArticle);
                } else {
                    // word_not_found_in_dictionary_by_index
                    sendError(action, 1);
                }
                break;

            case 3:
                // Error messages carry the response action in obj and the error code in arg1.
                String errorAction = (String)message.obj;
                int errorCode = message.arg1;
                Intent error = new Intent(errorAction);
                error.putExtra("error", Integer.toString(errorCode));
                service.sendBroadcast(error);
                break;

            case 4:
                hasError = false;
                service.dictionary = findDictionary(dictId, direction);
                word = null;
                // Unlike case 2, -1 is not accepted here, because a headword needs a concrete
                // index.
                if(articleId < service.dictionary.getWordCount() && articleId >= 0) {
                    try {
                        word = service.dictionary.getWord(articleId);
                    } catch(sldExceptionResource sldExceptionResource) {
                        hasError = true;
                    } catch(sldExceptionInternal sldExceptionInternal) {
                        hasError = true;
                    }
                    if(hasError) {
                        sendError(action, 2);
                        return;
                    }
                    Intent infoWord = new Intent(action);
                    infoWord.putExtra("data", word);
                    service.sendBroadcast(infoWord);
                } else {
                    // word_not_found_in_dictionary_by_index
                    sendError(action, 1);
                }
                break;

            case 5:
                service.dictionary = findDictionary(dictId, direction);
                // dictId and dir only pick the search dictionary; the word itself is required and
                // is trimmed before the lookup.
                if(word == null) {
                    sendError(action, 1);
                    return;
                }
                word = word.trim();
                WordItem wordItem = findWord(word, -1);
                if(wordItem == null) {
                    sendError(action, 2);
                    return;
                } else {
                    if(usedDefaultDictionary)
                        service.dictionary = service.engineBundle.getDictionaryById(wordItem.getDictionaryId());
                }
                // The ids are sent as an integer list under data, the same key the other replies
                // use.
                ArrayList list = service.dictionary.getArticleIds(wordItem);
                Intent infoList = new Intent(action);
                infoList.putIntegerArrayListExtra("data", list);
                service.sendBroadcast(infoList);
                break;

            // Unknown what values are dropped without a reply.
            default:
                return;
        }
    }
}
