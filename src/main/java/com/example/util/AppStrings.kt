/*
 * Maps each on-screen text to its Uzbek or Russian wording, with one function per text chosen by
 * the AppLanguage passed in. The object keeps no state, so callers must pass the current language
 * on every lookup.
 */
package com.example.util

object AppStrings {
    /**
     * Returns the same name for every language, and the parameter is ignored.
     */
    fun getAppName(lang: AppLanguage) = "OQTV"

    /**
     * Each getter is an expression-bodied when over AppLanguage, so it must stay exhaustive:
     * adding a language constant stops compilation until every getter here gains a branch.
     */
    fun getNoInternet(lang: AppLanguage) = when (lang) {
        AppLanguage.UZ -> "Iltimos, internetga ulaning"
        AppLanguage.RU -> "Пожалуйста, подключитесь к интернету"
    }

    fun getSearchPlaceholder(lang: AppLanguage) = when (lang) {
        AppLanguage.UZ -> "Kanal nomi bo'yicha qidirish..."
        AppLanguage.RU -> "Поиск по названию канала..."
    }

    fun getAllCategory(lang: AppLanguage) = when (lang) {
        AppLanguage.UZ -> "Barcha telekanallar"
        AppLanguage.RU -> "Все телеканалы"
    }

    fun getLanguageSelector(lang: AppLanguage) = when (lang) {
        AppLanguage.UZ -> "Til"
        AppLanguage.RU -> "Язык"
    }

    fun getCategoryTitle(lang: AppLanguage) = when (lang) {
        AppLanguage.UZ -> "Kategoriyalar"
        AppLanguage.RU -> "Категории"
    }

    fun getLoading(lang: AppLanguage) = when (lang) {
        AppLanguage.UZ -> "Video yuklanmoqda..."
        AppLanguage.RU -> "Загрузка видео..."
    }

    fun getChannelNotFound(lang: AppLanguage) = when (lang) {
        AppLanguage.UZ -> "Kanal topilmadi"
        AppLanguage.RU -> "Канал не найден"
    }

    fun getPlayingNow(lang: AppLanguage) = when (lang) {
        AppLanguage.UZ -> "Hozir efirda"
        AppLanguage.RU -> "Сейчас в эфире"
    }

    fun getMenuInfo(lang: AppLanguage) = when (lang) {
        AppLanguage.UZ -> "Bosh menyu"
        AppLanguage.RU -> "Главное меню"
    }

    /**
     * Unlike the short labels, this returns a full sentence with the app name embedded in both
     * languages.
     */
    fun getAboutApp(lang: AppLanguage) = when (lang) {
        AppLanguage.UZ -> "OQTV mobil ilovasi orqali sevimli telekanallaringizni yuqori sifatda tomosha qiling."
        AppLanguage.RU -> "Смотрите любимые телеканалы в высоком качестве с помощью мобильного приложения OQTV."
    }

    fun getClose(lang: AppLanguage) = when (lang) {
        AppLanguage.UZ -> "Yopish"
        AppLanguage.RU -> "Закрыть"
    }
}
