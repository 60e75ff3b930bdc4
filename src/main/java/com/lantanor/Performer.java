/*
 * Builds the Portuguese user-facing messages and the date format that the framework uses. Each
 * method is a stateless static that joins its arguments into a fixed sentence, so calls share
 * nothing.
 */
package com.lantanor;

import java.lang.reflect.Constructor;
import java.text.DateFormat;
import java.util.Arrays;

/**
 * Message texts and formats shared by the framework.
 */
public class Performer {

	/**
	 * Every method returns a new string and leaves its arguments untouched.
	 */
	public static class Texts {

		public static String ErrorWidgetReferenceNotFound(Long reference) {
			// A null reference is printed as "null" by string concatenation.
			return "Referência de widget não encontrada: " + reference;
		}

		public static String ErrorApplicationExceptionLeak() {
			return "Exceção não tratada pela aplicação";
		}

		public static String ErrorDispatchException() {
			return "Erro ao processar a requisição";
		}

		public static String ErrorFormNotFound(String id) {
			return "Formulário não encontrado: " + id;
		}

		public static String ErrorClassNotFound(String className) {
			return "Classe não encontrada: " + className;
		}

		public static String ErrorClassIsNotWidget(Class<?> clazz) {
			// clazz must not be null, since its name is read.
			return "A classe " + clazz.getName() + " não é um widget";
		}

		public static String ErrorSecurityProblems(Class<?> clazz) {
			return "Problemas de segurança ao acessar a classe " + clazz.getName();
		}

		public static String ErrorConstructorNotFound(Class<?> clazz, Class<?>[] parameterTypes) {
			// Arrays.toString lists the types in brackets, for example [class java.lang.String,
			// int], and prints "null" for a null array.
			return "Construtor não encontrado em " + clazz.getName() + " para " + Arrays.toString(parameterTypes);
		}

		public static String ErrorIllegalConstructorArguments(Class<?> clazz, Constructor<?> constructor, Object[] args) {
			// The constructor is printed through its toString, which gives its modifiers,
			// declaring class and parameter types.
			return "Argumentos inválidos para " + constructor + ": " + Arrays.toString(args);
		}

		public static String ErrorInstanciationExceptionArguments(Class<?> clazz, Constructor<?> constructor, Object[] args) {
			return "A classe " + clazz.getName() + " não pode ser instanciada com " + Arrays.toString(args);
		}

		public static String ErrorIllegalExceptionArguments(Class<?> clazz, Constructor<?> constructor, Object[] args) {
			return "Acesso negado ao construtor " + constructor;
		}

		public static String ErrorInvocationTargetExceptionArguments(Class<?> clazz, Constructor<?> constructor, Object[] args) {
			// Only the constructor and the arguments are printed, not the cause; the caller has to
			// log the cause separately.
			return "O construtor " + constructor + " lançou uma exceção com " + Arrays.toString(args);
		}

		public static String ErrorNotImplemented() {
			return "Não implementado";
		}

		public static String ErrorNotSupported() {
			return "Não suportado";
		}
	}

	/**
	 * Holds the formats, which depend on locale, next to the texts.
	 */
	public static class Formats {

		/**
		 * A new instance each call, since a DateFormat is not safe to share between threads.
		 */
		public static DateFormat getShortDateFormat() {
			// The short style follows the JVM's default locale, so the day, month and year order
			// and the separators change with the host's settings.
			return DateFormat.getDateInstance(DateFormat.SHORT);
		}
	}
}
