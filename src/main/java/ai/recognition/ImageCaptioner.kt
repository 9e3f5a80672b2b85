package ai.recognition

import com.motorola.aiservices.sdk.shaperecognition.ShapeRecognitionModel

/** Koin's ImageCaptioner: holds the shape recognition model of the AI services. */
class ImageCaptioner(val shapeRecognitionModel: ShapeRecognitionModel)
