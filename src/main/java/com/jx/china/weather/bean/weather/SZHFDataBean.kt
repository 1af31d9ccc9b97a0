package com.jx.china.weather.bean.weather

/**
 * Stand-in for the HF weather payload of SZWeather (weatherProvider "hf"). Times are
 * "yyyy-MM-dd'T'HH:mm:ssXXX"; current and hourly temperatures are °C, daily ones °F.
 */
class SZHFDataBean {
    var currentconditions: List<Current>? = null
    var forecastsHourly: List<Hourly>? = null
    var forecastsDaily: Daily? = null
    var airquality: SZHFAirqualityBean? = null
    var airquality1day: List<SZHFAirquality1dayBean>? = null
    var indices: List<SZHFIndicesBean>? = null

    class Current {
        var localObservationDateTime: String? = null
        var weatherIcon: Int = 0
        var weatherText: String? = null
        var temperature: Temperature? = null
        var relativeHumidity: Int = 0
        var wind: Wind? = null
    }

    class Hourly {
        var dateTime: String? = null
        var weatherIcon: Int = 0
        var iconPhrase: String? = null
        var temperature: Value? = null
        var wind: Wind? = null
    }

    class Daily {
        var dailyForecasts: List<DailyForecast>? = null
    }

    class DailyForecast {
        var date: String? = null
        var sun: Sun? = null
        var temperature: Temperature? = null
        var day: DayPart? = null
        var night: DayPart? = null
    }

    class Temperature {
        var metric: Value? = null
        var minimum: Value? = null
        var maximum: Value? = null
    }

    class Value {
        var value: Double? = null
    }

    class Sun {
        var rise: String? = null
        var set: String? = null
    }

    class DayPart {
        var icon: Int? = null
        var iconPhrase: String? = null
    }

    /** direction is a compass code such as "NE" (SZWeatherTools.getWindDir); level is the wind force. */
    class Wind {
        var direction: String? = null
        var level: String? = null
    }
}
