package com.evrivo.morphology;

/**
 * Stands in for the morphology engine's base form of a word form, with the names of the forms
 * (such as "pl") the word has of it.
 */
public class WordForm {
	public String word;
	public String[] formNames;
}
