package com.evrivo.italian_swedish.compact;

/**
 * The texts of an entry that the remote service gives for a source: the headword and its article.
 */
public final class SourceInfo {

	private final CharSequence sourceText;
	private final CharSequence lexemeText;

	public SourceInfo(CharSequence sourceText, CharSequence lexemeText) {
		this.sourceText = sourceText;
		this.lexemeText = lexemeText;
	}

	public CharSequence getSourceText() {
		return sourceText;
	}

	public CharSequence getLexemeText() {
		return lexemeText;
	}
}
